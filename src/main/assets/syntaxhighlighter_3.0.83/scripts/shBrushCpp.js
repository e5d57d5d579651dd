SyntaxHighlighter.brushes['cpp'] = 'cpp';
