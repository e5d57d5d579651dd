SyntaxHighlighter.brushes['js'] = 'javascript';
