SyntaxHighlighter.brushes['php'] = 'php';
